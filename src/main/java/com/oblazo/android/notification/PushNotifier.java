/*
 * Builds and posts an Android notification from one NotificationData payload, with optional custom
 * layouts, a downloaded image, up to two action buttons and a frame-by-frame image animation.
 * show(Context) is the only entry point and must run first, because it fills the context, logger,
 * package info and builder fields that every helper reads. It reads a color and an icon from the
 * app's manifest meta-data, configures the builder (with a channel on Android O and later),
 * downloads the large icon and main image, picks a collapsed layout, and always adds the
 * big-content layout when an image exists. Every click target is a PendingIntent that wraps the
 * action's own intent inside an intent for HiddenActivity. After posting, a background thread can
 * cycle downloaded frames through the shared builder and re-post under the same id.
 */
package com.oblazo.android.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.oblazo.android.DrawableIds;
import com.oblazo.android.DrawableRes;
import com.oblazo.android.HiddenActivity;
import com.oblazo.android.IdRes;
import com.oblazo.android.LayoutIds;
import com.oblazo.android.StringRes;
import com.oblazo.android.commons.models.Action;
import com.oblazo.android.commons.utils.Logger;
import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.images.BitmapTinter;
import com.oblazo.android.images.GifDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CLASS for generate notifications
 */
public class PushNotifier {

    /**
     * Logger
     */
    Logger logger = null;

    /**
     * Assigned only in show; the layout builders, createPendingIntent and updateImage read it, so
     * they only work after show has run.
     */
    private Context context;
    /**
     * Filled in show and used only to read the application label shown in the custom layouts.
     */
    private PackageManager pm;
    private ApplicationInfo ai;
    /**
     * Created anew by each show call; the animation thread keeps mutating this same builder after
     * show returns.
     */
    private NotificationCompat.Builder builder;

    /**
     * smallIcon is a tinted bitmap copy of the status-bar icon, drawn inside custom layouts;
     * largeIcon stays null when the payload has no URL or the download fails.
     */
    private Bitmap smallIcon = null, largeIcon = null;
    NotificationData notification;
    /**
     * Resource id from the "oblazo.color" meta-data; 0, which Bundle.getInt returns for a missing
     * key, means the default color is used.
     */
    private int color = 0;
    /**
     * Resource id from the "oblazo.icon" meta-data; 0 falls back to the launcher foreground
     * drawable.
     */
    private int smallIconResId = 0;
    private String tittle = null, message = null;

    /**
     * Only stores the payload; no Android work happens until show is called with a Context.
     */
    public PushNotifier(NotificationData notification) {
        this.notification = notification;
    }

    /**
     * Return a notification channel
     * @return NotificationChannel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationChannel createChannel() {
        // Fixed channel id "default" at high importance, so every notification from this class
        // shares one user-visible channel and can show as heads-up.
        NotificationChannel notificationChannel = new NotificationChannel("default", "default",
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.WHITE);
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(true);
        // Android reads the pattern as alternating off/on durations: wait 100 ms, then vibrate 300
        // ms.
        notificationChannel.setVibrationPattern(new long[]{100, 300});
        return notificationChannel;
    }

    /**
     * Cycles the frames on a new thread, one per second, re-posting the notification under the
     * same id so the shown entry is replaced rather than duplicated. After the last frame it wraps
     * to 0, waits 3 s extra and counts a loop; it stops after 5 loops. Example with 4 frames: each
     * loop is four 1 s sleeps plus the 3 s pause, about 7 s, so the animation runs about 35 s.
     * Frames land in the builder's collapsed content view through updateImage.
     */
    private void startGifAnimation(final NotificationManager notificationManager, final NotificationCompat.Builder builder, final Bitmap[] bitmaps) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int position = 0;
                    boolean finish = false;
                    // A byte is enough because the counter never passes 5.
                    byte loops = 0;
                    while (!finish) {
                        // The inner catch logs a failure on one frame and lets the loop continue
                        // with the next iteration instead of ending the animation.
                        try {
                            updateImage(builder, bitmaps[position]);
                            position++;
                            // Wrap check happens after incrementing, so the pause and loop count
                            // occur once every full pass over the array.
                            if (position == bitmaps.length) {
                                position = 0;
                                Thread.sleep(3000);
                                loops++;
                            }
                            notificationManager.notify(notification.getId(), builder.build());
                            if (loops >= 5) {
                                finish = true;
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            logger.error("Error updateView->" + e.getMessage());
                            logger.send();
                        }
                    }
                } catch (Exception e) {
                    logger.error("Error ->" + e.getMessage());
                    logger.send();
                }

            }
        }).start();
    }

    /**
     * Collapsed and heads-up views both use a layout holding only the image; on any exception the
     * error is logged and the builder keeps its earlier views.
     */
    private void applyFullWidthLayout(NotificationCompat.Builder builder, Bitmap image) {
        try {
            RemoteViews customFullWidth = new RemoteViews(context.getPackageName(), LayoutIds.notification_custom_full_width);
            if (image != null) {
                customFullWidth.setImageViewBitmap(IdRes.image, image);
            }
            builder.setCustomContentView(customFullWidth);
            builder.setCustomHeadsUpContentView(customFullWidth);
        } catch (Exception e) {
            logger.error("Error customFullWidth->" + e.getMessage());
            logger.send();
        }
    }

    /**
     * Builds the expanded view: small icon, app name in mainColor, time, an up arrow tinted with
     * mainColor, title, body, optional large icon, the image and up to two buttons. The buttons
     * use the same request codes 1 and 2 as the actions added in show, so each button's
     * PendingIntent matches its standard action counterpart. mainColor must be a string
     * Color.parseColor accepts; a failure is logged and the expanded view may be left unset.
     */
    private void applyBigContentLayout(NotificationCompat.Builder builder, Bitmap image, String mainColor) {
        try {
            RemoteViews customBigContent = new RemoteViews(context.getPackageName(), LayoutIds.notification_custom_big_content);

            if (smallIcon != null) {
                customBigContent.setImageViewBitmap(IdRes.small_icon, smallIcon);
            }

            customBigContent.setTextViewText(IdRes.app_name, pm.getApplicationLabel(ai));
            customBigContent.setTextColor(IdRes.app_name, Color.parseColor(mainColor));

            // Above M means API 24 or later, where the time view is given relative-time display
            // through reflected setters; older versions get a fixed clock string in a separate
            // view.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                customBigContent.setBoolean(IdRes.time, "setShowRelativeTime", true);
                customBigContent.setLong(IdRes.time, "setTime", System.currentTimeMillis());
            } else {
                // Uses the default locale and time zone in 24-hour form, for example 14:05.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String dateString = dateFormat.format(new Date());
                customBigContent.setTextViewText(IdRes.sendMoment, dateString);
            }


            // Unlike the collapsed layouts, this arrow is not rotated, so it points up in the
            // expanded view.
            Bitmap head = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_arrow_up);
            head = BitmapTinter.tint(head, mainColor);

            if (head != null) {
                customBigContent.setImageViewBitmap(IdRes.arrow, head);
            }

            customBigContent.setTextViewText(IdRes.title, notification.getTitle());
            customBigContent.setTextViewText(IdRes.body, notification.getBody());


            if (largeIcon != null) {
                customBigContent.setImageViewBitmap(IdRes.large_icon, largeIcon);
                customBigContent.setViewVisibility(IdRes.icon_content, View.VISIBLE);
            }

            // Set without a null check; show calls this only after the image download returned a
            // bitmap.
            customBigContent.setImageViewBitmap(IdRes.image, image);
            builder.setCustomBigContentView(customBigContent);
            // DecoratedCustomViewStyle makes the system draw its standard header and actions
            // around the custom big view.
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            // Only the first two buttons are rendered; any further entries are ignored here and in
            // show.
            if (notification.getButtons() != null && notification.getButtons().length > 0) {
                NotificationButton[] buttons = notification.getButtons();
                customBigContent.setViewVisibility(IdRes.buttons_content, View.VISIBLE);
                customBigContent.setViewVisibility(IdRes.button1, View.VISIBLE);
                customBigContent.setTextViewText(IdRes.text_button1, buttons[0].getText());
                customBigContent.setTextColor(IdRes.text_button1, Color.parseColor(mainColor));
                customBigContent.setOnClickPendingIntent(IdRes.button1, createPendingIntent(buttons[0].getAction(), 1));
                if (buttons.length > 1) {
                    customBigContent.setViewVisibility(IdRes.button2, View.VISIBLE);
                    customBigContent.setTextViewText(IdRes.text_button2, buttons[1].getText());
                    customBigContent.setTextColor(IdRes.text_button2, Color.parseColor(mainColor));
                    customBigContent.setOnClickPendingIntent(IdRes.button2, createPendingIntent(buttons[1].getAction(), 2));
                }
            }
        } catch (Exception e) {
            logger.error("Error setImageComposition->" + e.getMessage());
            logger.send();
        }
    }

    /**
     * Collapsed view without the main image, used when the payload's layout is neither half nor
     * full width. It shares the header fields with the other layouts, and its arrow is the same
     * tinted icon turned to point down.
     */
    private void applyBasicLayout(NotificationCompat.Builder builder, String mainColor) {
        try {
            RemoteViews customBasic = new RemoteViews(context.getPackageName(), LayoutIds.notification_custom_base);

            if (smallIcon != null) {
                customBasic.setImageViewBitmap(IdRes.small_icon, smallIcon);
            }

            customBasic.setTextViewText(IdRes.app_name, pm.getApplicationLabel(ai));
            customBasic.setTextColor(IdRes.app_name, Color.parseColor(mainColor));

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                customBasic.setBoolean(IdRes.time, "setShowRelativeTime", true);
                customBasic.setLong(IdRes.time, "setTime", System.currentTimeMillis());
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String dateString = dateFormat.format(new Date());
                customBasic.setTextViewText(IdRes.sendMoment, dateString);
            }

            Bitmap head = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_arrow_up);
            head = BitmapTinter.tint(head, mainColor);

            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            // Rotating 180 degrees through createBitmap yields a copy with the same width and
            // height, flipped both ways.
            head = Bitmap.createBitmap(head, 0, 0, head.getWidth(), head.getHeight(), matrix, true);

            if (head != null) {
                customBasic.setImageViewBitmap(IdRes.arrow, head);
            }

            customBasic.setTextViewText(IdRes.title, notification.getTitle());
            customBasic.setTextViewText(IdRes.body, notification.getBody());


            if (largeIcon != null) {
                customBasic.setImageViewBitmap(IdRes.large_icon, largeIcon);
                customBasic.setViewVisibility(IdRes.icon_content, View.VISIBLE);
            }

            builder.setCustomContentView(customBasic);
            builder.setCustomHeadsUpContentView(customBasic);
        } catch (Exception e) {
            logger.error("Error customBasic->" + e.getMessage());
            logger.send();

        }
    }

    /**
     * Same collapsed header and downward arrow as the basic layout, with the main image added
     * beside the text when one is given.
     */
    private void applyHalfWidthLayout(NotificationCompat.Builder builder, String mainColor, Bitmap image) {
        try {
            RemoteViews customHalfWidth = new RemoteViews(context.getPackageName(), LayoutIds.notification_custom_half_width);

            if (smallIcon != null) {
                customHalfWidth.setImageViewBitmap(IdRes.small_icon, smallIcon);
            }

            customHalfWidth.setTextViewText(IdRes.app_name, pm.getApplicationLabel(ai));
            customHalfWidth.setTextColor(IdRes.app_name, Color.parseColor(mainColor));

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                customHalfWidth.setBoolean(IdRes.time, "setShowRelativeTime", true);
                customHalfWidth.setLong(IdRes.time, "setTime", System.currentTimeMillis());
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String dateString = dateFormat.format(new Date());
                customHalfWidth.setTextViewText(IdRes.sendMoment, dateString);
            }

            Bitmap head = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_arrow_up);
            head = BitmapTinter.tint(head, mainColor);

            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            head = Bitmap.createBitmap(head, 0, 0, head.getWidth(), head.getHeight(), matrix, true);

            if (head != null) {
                customHalfWidth.setImageViewBitmap(IdRes.arrow, head);
            }

            customHalfWidth.setTextViewText(IdRes.title, notification.getTitle());
            customHalfWidth.setTextViewText(IdRes.body, notification.getBody());

            if (image != null) {
                customHalfWidth.setImageViewBitmap(IdRes.image, image);
            }


            builder.setCustomContentView(customHalfWidth);
            builder.setCustomHeadsUpContentView(customHalfWidth);
        } catch (Exception e) {
            logger.error("Error customHalfWidth->" + e.getMessage());
            logger.send();
        }
    }

    /**
     * Opens the URL and decodes every GIF frame into its own Bitmap, in order. If the stream
     * cannot be opened the result is an empty array. If decoding throws, the error is logged:
     * before allocation the result is null, and after it the slots not yet filled stay null.
     */
    private Bitmap[] downloadGif(String requestURL) {
        InputStream input = null;
        Bitmap[] frames = null;
        try {
            input = new URL(requestURL).openStream();
        } catch (IOException e) {
            logger.error("Error ->" + e.getMessage());
            logger.send();
        }

        try {
            if (input != null) {
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(input, 0);
                // The array is sized from the decoder's frame count, and the loop calls advance
                // once before each getFrame so slot i receives the i-th decoded frame.
                frames = new Bitmap[gifDecoder.getFrameCount()];
                for (int i = 0; i < gifDecoder.getFrameCount(); i++) {
                    gifDecoder.advance();
                    // createBitmap(Bitmap) gives each slot its own bitmap instead of the decoder's
                    // working frame.
                    frames[i] = Bitmap.createBitmap(gifDecoder.getFrame());
                }
            } else {
                frames = new Bitmap[0];
            }

        } catch (Exception e) {
            logger.error("Error decodeGif->" + e.getMessage());
            logger.send();
        }
        return frames;
    }

    /**
     * Chooses how to build animation frames: a single URL containing ".gif" is decoded as an
     * animated GIF, and otherwise every URL is downloaded as one still frame. Example: ["a.gif"]
     * gives all GIF frames, ["x.png", "y.png"] gives 2 frames, and ["a.gif", "b.gif"] gives 2
     * frames, each the first image BitmapFactory decodes. A null or empty list returns null, which
     * show treats as no animation.
     */
    private Bitmap[] loadBitmaps(String[] urlGifs) {
        Bitmap[] gif = null;
        try {
            if (urlGifs != null && urlGifs.length > 0) {
                if (urlGifs.length == 1 && urlGifs[0].contains(".gif")) {
                    gif = downloadGif(urlGifs[0]);
                } else {
                    gif = new Bitmap[urlGifs.length];
                    for (int i = 0; i < urlGifs.length; i++) {
                        gif[i] = downloadBitmap(urlGifs[i]);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Error getGif->" + e.getMessage());
            logger.send();

        }
        return gif;
    }

    /**
     * Download an image
     *
     * @param urlToImage image URL
     * @return Bitmap
     */
    private Bitmap downloadBitmap(String urlToImage) {
        // Stays null for a null URL, a network or parse error, or data BitmapFactory cannot
        // decode, since decodeStream returns null in that case.
        Bitmap image = null;
        try {
            if (urlToImage != null) {
                try {
                    URL url = new URL(urlToImage);
                    // try-with-resources closes the stream whether or not decoding succeeds.
                    try (InputStream stream = url.openStream()) {
                        image = BitmapFactory.decodeStream(stream);
                    }
                } catch (Exception exp) {
                    logger.error("Error ->" + exp.getMessage());
                    logger.send();
                }
            }
        } catch (Exception e) {
            logger.error("Error getImage->" + e.getMessage());
            logger.send();

        }
        return image;
    }

    /**
     * Show the notification
     */
    @SuppressLint("RestrictedApi")
    public void show(Context context) {
        // Stored before anything else because every helper called below reads this field.
        this.context = context;
        // Created here, so helpers log only through a logger made by show.
        logger = new Logger("[IND]PushNotification", context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            pm = context.getPackageManager();
            // GET_META_DATA is required for ai.metaData to be populated; with no meta-data the
            // bundle is null, the NullPointerException is caught, and color and icon stay 0, so
            // defaults apply.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            color = bundle.getInt("oblazo.color");
            smallIconResId = bundle.getInt("oblazo.icon");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            logger.error("Error ->" + e.getMessage());
            logger.send();
        }


        if (notificationManager != null) {
            try {
                // Before O, sound, vibration and lights are set on the builder itself; from O on
                // they come from the channel, which must exist before a builder references its id.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(context, null);
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    builder.setSound(sound);
                    builder.setVibrate(new long[]{100, 300});
                    // Green light, 300 ms on and 100 ms off.
                    builder.setLights(Color.GREEN, 300, 100);
                } else {
                    NotificationChannel channel = createChannel();
                    notificationManager.createNotificationChannel(channel);
                    builder = new NotificationCompat.Builder(context, channel.getId());
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }

                // The same resource id is read twice: as text for Color.parseColor and
                // BitmapTinter, and as a color int for the builder's accent color.
                String mainColor = context.getResources().getString(StringRes.colorNotificationDefault);
                builder.setColor(ContextCompat.getColor(context, StringRes.colorNotificationDefault));
                // A manifest color overrides the default; if its text lookup throws, neither
                // mainColor nor the builder color changes, so both stay on the default.
                if (color != 0) {
                    try {
                        mainColor = context.getResources().getString(color);
                        builder.setColor(ContextCompat.getColor(context, color));
                    } catch (Resources.NotFoundException exp) {
                        logger.error("Error -> Color resource not found");
                        logger.send();
                    }
                }
                // The builder gets the resource id for the status bar, while a tinted bitmap copy
                // is kept for the custom layouts' small-icon slot.
                if (smallIconResId != 0) {
                    smallIcon = BitmapFactory.decodeResource(context.getResources(), smallIconResId);
                    smallIcon = BitmapTinter.tint(smallIcon, mainColor);
                    builder.setSmallIcon(smallIconResId);
                } else {
                    smallIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.ic_launcher_foreground);
                    smallIcon = BitmapTinter.tint(smallIcon, mainColor);
                    builder.setSmallIcon(DrawableRes.ic_launcher_foreground);
                }
                if (notification.getLargeIconUrl() != null) {
                    largeIcon = downloadBitmap(notification.getLargeIconUrl());
                }

                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }

                builder.setContentTitle(notification.getTitle());
                builder.setContentText(notification.getBody());
                // Request code 0 is reserved for tapping the notification body; buttons use 1 and
                // 2.
                builder.setContentIntent(createPendingIntent(notification.getAction(), 0));

                //Set buttons asociated with the notification
                if (notification.getButtons() != null && notification.getButtons().length > 0) {
                    NotificationButton[] buttons = notification.getButtons();
                    builder.addAction(new NotificationCompat.Action.Builder(0, buttons[0].getText(), createPendingIntent(buttons[0].getAction(), 1)).build());
                    if (buttons.length > 1) {
                        builder.addAction(new NotificationCompat.Action.Builder(0, buttons[1].getText(), createPendingIntent(buttons[1].getAction(), 2)).build());
                    }
                }

                // A null image URL yields null here, which selects the plain BigTextStyle branch.
                Bitmap image = downloadBitmap(notification.getImageUrl());

                if (image != null) {

                    // The payload's layout picks only the collapsed view; half_width and
                    // full_width have their own layouts and any other value falls back to the
                    // basic one.
                    if (notification.getImageLayout() == ImageLayout.half_width) {
                        applyHalfWidthLayout(builder, mainColor, image);
                    } else if (notification.getImageLayout() == ImageLayout.full_width) {
                        applyFullWidthLayout(builder, image);
                    } else {
                        applyBasicLayout(builder, mainColor);
                    }

                    // The expanded view is the big-content layout whatever collapsed layout was
                    // chosen.
                    applyBigContentLayout(builder, image, mainColor);

                } else {
                    builder.setStyle(new NotificationCompat.BigTextStyle());
                }

                // Frames are downloaded before the silent check, so they are fetched even when
                // nothing is posted.
                Bitmap[] bitmaps = loadBitmaps(notification.getGifUrls());
                // PRIORITY_MAX drives heads-up display before O; on O and later the channel
                // importance governs it.
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setAutoCancel(true);

                // A silent payload is fully built but never posted, and no animation starts.
                if (!notification.isSilent()) {
                    notificationManager.notify(notification.getId(), builder.build());

                    // Animation runs only on API 24 and later and only with at least one frame.
                    if (bitmaps != null && bitmaps.length > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        startGifAnimation(notificationManager, builder, bitmaps);
                    }
                }

            } catch (Exception e) {
                logger.error("Error ShowNotification->" + e.getMessage());
                logger.send();
            }
        }
    }

    /**
     * Writes the bitmap into the image slot of the builder's current collapsed content view; any
     * failure is logged and swallowed so the animation loop keeps going.
     */
    final void updateImage(NotificationCompat.Builder builder, Bitmap image) {
        try {
            builder.getContentView().setImageViewBitmap(IdRes.image, image);
        } catch (Exception e) {
            logger.error("Error updateImage->" + e.getMessage());
            logger.send();
        }
    }


    /**
     * Creates the pending intent to the internal hiddenActivity
     *
     * @param notificationAction Notification
     * @param button             Button index
     * @return HiddenAcitvity pending intent.
     */
    protected PendingIntent createPendingIntent(Action notificationAction, int button) {
        // Wraps the action's own intent inside an intent for HiddenActivity that also carries the
        // app key, push id, clicked button index and optional topics JSON. The request code
        // id*10+button keeps the body tap and the two buttons distinct, so FLAG_UPDATE_CURRENT
        // does not overwrite one target's extras with another's. Example: id 42 and button 2 give
        // 422. It returns null when the action produces no intent or any step throws, including a
        // null action.
        try {
            //Create an intent for the event
            Intent intent = notificationAction.toIntent(context);

            if (intent != null) {
                if (notificationAction.getType() == Action.ActionType.APP) {
                    // Only APP-type actions receive the full payload text as an extra.
                    intent.putExtra("com.oblazo.android.EXTRA_PUSH", notification.toString());
                }
                String appKey = Preferences.getAppKey(context);
                //Create an intent for the hiddenActivity
                Intent hiddenIntent = new Intent(context, HiddenActivity.class);
                hiddenIntent.putExtra("StatisticService.EXTRA_APP_KEY", appKey);
                hiddenIntent.putExtra("StatisticService.EXTRA_PUSH_ID", notification.getId());
                hiddenIntent.putExtra("StatisticService.EXTRA_CLICKED_BUTTON", button);
                // The action's intent travels nested as an extra, so HiddenActivity receives both
                // the tracking data and the intent to open.
                hiddenIntent.putExtra("StatisticService.EXTRA_INTENT_ACTION", intent);
                if (notificationAction.getTopics() != null && notificationAction.getTopics().length > 0) {
                    hiddenIntent.putExtra("StatisticService.EXTRA_ACTION_TOPICS", notificationAction.getTopicsJson());
                }
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // Adds the Intent together with its parent back stack
                stackBuilder.addNextIntentWithParentStack(hiddenIntent);

                // addNextIntentWithParentStack builds the back stack from HiddenActivity's
                // declared parent, and the PendingIntent launches that whole stack.
                return stackBuilder.getPendingIntent(notification.getId() * 10 + button, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            logger.error("Error getIntent->" + e.getMessage());
            logger.send();
        }
        return null;
    }
}
