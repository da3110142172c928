/*
 * Wraps a Glide StandardGifDecoder behind a small read, advance and frame API. Call read first and
 * check that it returns 0; getFrameCount then gives the number of frames. Each advance moves the
 * decoder to the next frame, which getFrame then renders.
 */
package com.oblazo.android.images;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * Decodes the frames of a GIF, handing the work on to Glide's gifdecoder.
 */
public class GifDecoder {

    /**
     * The provider allocates fresh bitmaps and arrays on every request, and its release methods do
     * nothing, so nothing is pooled and released buffers are left to the garbage collector.
     */
    private final StandardGifDecoder decoder = new StandardGifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    });

    /**
     * @return the read status, 0 when the GIF was read
     */
    public int read(InputStream input, int contentLength) {
        return decoder.read(input, contentLength);
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    public void advance() {
        decoder.advance();
    }

    /**
     * @return the current frame
     */
    public Bitmap getFrame() {
        return decoder.getNextFrame();
    }
}
