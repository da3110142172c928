/*
 * Models a notification action parsed from a JSON object or its string form. It keeps a destroy
 * flag, optional topics, a type and one target string per type. toIntent turns the type and its
 * target into an Intent for the given context. toString writes the action back in a JSON shape the
 * constructor can read again, including topics and type names, so a serialized action can be
 * rebuilt.
 */
package com.oblazo.android.commons.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblazo.android.commons.utils.IntentUtils;
import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.commons.utils.Validator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Action
{

    /****************************************************************** INNER CLASSES ******************************************************************/

    /**
     * Action type enum
     */
    public enum ActionType
    {
        /**
         * Each constant carries the JSON "type" string. toString returns it, so a written type is
         * parsed back to the same constant.
         */
        APP("app"), URL("url"), CALL("call"), MARKET("market"), SHARE("share"), NOACTION("no_action");

        private final String value;

        ActionType(String value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return value;
        }

    }

    /****************************************************************** VARIABLES ******************************************************************/

    // Flag to destroy notification
    private boolean destroy;

    // Related topics
    private String[] topics;

    // Action type, APP when the JSON names none
    private ActionType type = ActionType.APP;

    // Related app
    private String app;

    // Related url
    private String url;

    // Related call
    private String call;

    // Related market
    private String market;
    
    // Related share
    private String share;

    // Related no action
    private String noAction;

    /****************************************************************** CONSTRUCTORS ******************************************************************/

    /**
     * Class constructor from Json
     *
     * @param obj action Json object or String
     */
    public Action(Object obj) throws JSONException
    {
        // A null argument keeps the defaults: type APP, destroy false, and null topics and
        // targets.
        if (obj != null)
        {   // Create Json from parameter
            JSONObject action;
            if (obj instanceof String)
            {
                action = new JSONObject((String) obj);
            } else
            {
                // Any argument that is not a String is cast to JSONObject, so other types throw
                // ClassCastException rather than JSONException.
                action = (JSONObject) obj;
            }

            // Destroy value
            if (action.has("destroy"))
            {
                destroy = action.getBoolean("destroy");
            }

            // Get json Object of topics
            if (action.has("topics"))
            {
                JSONArray topicsJson = null;

                // Check json is a String representation
                Object objTopics = action.get("topics");
                // Topics can be a real JSON array, a string holding an array, or one bare topic.
                // Example: "news" becomes ["news"], and "[\"a\",\"b\"]" is parsed as two topics.
                if (objTopics instanceof String)
                {
                    String strTopics = (String) objTopics;
                    if (strTopics.startsWith("["))
                    {
                        topicsJson = new JSONArray(strTopics);
                    } else
                    {
                        topicsJson = new JSONArray("[\"" + strTopics + "\"]");
                    }
                } else
                {
                    topicsJson = (JSONArray) objTopics;
                }

                // Create string array of topics
                if (topicsJson != null)
                {
                    topics = new String[topicsJson.length()];
                    for (int i = 0; i < topicsJson.length(); i++)
                    {
                        topics[i] = topicsJson.getString(i);
                    }
                }
            }

            // Action type
            if (action.has("type"))
            {
                String strType = action.getString("type");
                // An unknown type string falls to the default branch, so "email" ends up as APP,
                // the same as a missing key.
                switch (strType)
                {
                    case "app":
                    default:
                        type = ActionType.APP;
                        break;
                    case "url":
                        type = ActionType.URL;
                        break;
                    case "call":
                        type = ActionType.CALL;
                        break;
                    case "market":
                        type = ActionType.MARKET;
                        break;
                    case "share":
                        type = ActionType.SHARE;
                        break;
                    case "no_action":
                        type = ActionType.NOACTION;
                        break;
                }
            }

            // Values related app
            if (action.has("app"))
            {
                // Every target key present is read whatever the type, but toIntent and toString
                // use only the one that matches the type.
                app = action.getString("app");
            }

            // Values related url
            if (action.has("url"))
            {
                url = action.getString("url");
            }

            // Values related call
            if (action.has("call"))
            {
                call = action.getString("call");
            }

            // Values related market
            if (action.has("market"))
            {
                market = action.getString("market");
            }
            
            // Values related share
            if (action.has("share"))
            {
            	share = action.getString("share");
            }

            // Values related no action
            if (action.has("no_action"))
            {
                noAction = action.getString("no_action");
            }

        }
    }

    /****************************************************************** PUBLIC METHODS ******************************************************************/

    /**
     * Get intent depending of action type
     *
     * @return intent depending of action type
     */
    public Intent toIntent(Context context)
    {
        Intent intent = null;
        String settingsActivityClassName = null;
        // The result is null for NOACTION and for a URL action whose url is empty.
        switch (type)
        {
            case APP:
                // The activity class name comes from Preferences first, then from the manifest
                // meta-data "oblazo.activity". The NullPointerException catch covers an app with
                // no meta-data bundle, which leaves the name null.
                if (Preferences.getActivityClassName(context) != null) {
                    settingsActivityClassName = Preferences.getActivityClassName(context);
                } else {
                    try
                    {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        settingsActivityClassName = applicationInfo.metaData.getString("oblazo.activity");
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                }

                if (app != null && app.matches("^[A-Za-z0-9]*+\\:\\/\\/.*")) {
                    intent = IntentUtils.createViewIntent(app);
                } else {
                    intent = IntentUtils.createAppIntent(context, settingsActivityClassName);
                }
                break;
            case URL:
                if (Validator.isNotEmpty(url))
                {
                    intent = IntentUtils.createViewIntent(url);
                }
                break;
            case CALL:
                // The call value is passed as is, even when null.
                intent = IntentUtils.createCallIntent(call);
                break;
            case MARKET:
                intent = IntentUtils.createMarketIntent(context, market);
                if (Validator.isNotEmpty(market))
                {
                    intent = IntentUtils.createViewIntent(market);
                }
                break;
            case SHARE:
            	intent = IntentUtils.createShareIntent(context, share);
            	break;
            case NOACTION:
            default:
                intent = null;
                break;
        }

        return intent;
    }

    /**
     * Get topics array
     *
     * @return topics array
     */
    public String[] getTopics()
    {
        return topics;
    }

    /**
     * Get action type
     *
     * @return action type
     */
    public ActionType getType()
    {
        return type;
    }

    /**
     * Get topics to json
     *
     * @return topics to json
     */
    public String getTopicsJson()
    {
        // toString calls this only when topics is set.
        JSONArray arrayTopics = new JSONArray();
        for (String topic : topics)
        {
            arrayTopics.put(topic);
        }
        return arrayTopics.toString();
    }


    @Override
    public String toString()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("destroy", destroy);
            if (topics != null)
            {
                // Topics are stored as the array's string form, which the constructor reads back
                // through its startsWith("[") branch.
                json.put("topics", getTopicsJson());
            }
            json.put("type", type.toString());

            // Only the target for the current type is written. A URL action that also has app set
            // emits just "url", and a null target leaves its key out, because org.json removes a
            // key that is put with null.
            if (type == ActionType.APP) {
                json.put("app", app);
            } else if (type == ActionType.CALL) {
                json.put("call", call);
            } else if (type == ActionType.MARKET) {
                json.put("market", market);
            } else if (type == ActionType.SHARE){
            	json.put("share", share);
            } else if (type == ActionType.URL) {
                json.put("url", url);
            } else if (type == ActionType.NOACTION) {
                json.put("no_action", noAction);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json.toString();
    }
}
