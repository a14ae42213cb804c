package com.brimeria.enterprise.faceOff.utils;

public class Utility {
    /**
     * Determines the image scaling necessary to adjust the image down
     * based on its size in MP
     *
     * @param width
     * @param height
     */
    public static int getScaleSize(int width, int height) {
        int scale = 1;
        double mp = getMPCountToOneDecimal(width, height);
        // Bounds are inclusive: exactly 1.5 MP keeps scale 1 and exactly 8 MP gets 2. Example:
        // 3264x2448 is 7.99 MP, rounded to 8.0, so scale 2.
        if (mp <= 1.5) {
            scale = 1;
        } else if (mp > 1.5 && mp <= 8) {
            scale = 2;
        } else if (mp > 8) {
            scale = 4;
        }
        return scale;
    }

    /**
     * Gets the image size in MP upto 1 decimal value
     *
     * @param width
     * @param height
     * @return image size in MP
     */
    public static double getMPCountToOneDecimal(int width, int height) {
        float size = width * height / (float)1000000;
        return Round(size, 1);
    }

    /**
     * Gets the image size in MP rounded to nearest integer value
     *
     * @param width
     * @param height
     * @return image size in MP
     */
    public static int getMPCount(int width, int height) {
        float size = width * height / (float)1000000;
        return  Math.round(size);
    }

    //Recursion to resize the image based of available memory
    public static  int getScaleBasedOnMemoryAvailable(long availableMemory, int width, int height, int scale) {
        int retScale = scale;
        // Estimate is 4 bytes per pixel of the scaled size; integer division drops remainders.
        if (availableMemory > ((width/scale) * (height/scale) * 4)) {
            retScale = scale;
        } else {
            // Scale steps 1, 2, 4, 6, 8. Example: 4000x3000 with 10,000,000 bytes needs 48,000,000
            // at 1, 12,000,000 at 2 and 3,000,000 at 4, so 4 is returned.
            retScale = getScaleBasedOnMemoryAvailable(availableMemory, width, height, scale < 2 ? 2 : scale + 2);
        }
        return retScale;
    }

    /**
     * Checks if the image is within the allowed MP limit
     *
     * @param width
     * @param height
     * @return true if the size rounded to whole MP is at most 3
     */
    public static boolean isWithinMPLimit(int width, int height) {
        boolean isWithinLimit = false;
        float size = width * height / (float)1000000;
        // Rounding to whole MP lets anything under 3.5 MP pass.
        int mpCount = Math.round(size);
        if (mpCount <= 3) {
            isWithinLimit = true;
        }
        return isWithinLimit;
    }

    /**
     * Checks if image within default limits
     * @param width
     * @param height
     * @param originalWidth
     * @param originalHeight
     * @return true if the new size is larger than the original and at most 1.5 MP
     */
    public static boolean isWithinDefaultMPLimit(int width, int height, int originalWidth, int originalHeight) {
        boolean isWithinLimit = false;
        float def = originalWidth * originalHeight;
        float newSize = width * height;
        // Strictly larger: a size equal to the original returns false.
        if (newSize > def) {
            float size = width * height / (float) 1000000;
            double mpCount = Round(size, 1);
            if (mpCount <= 1.5) {
                isWithinLimit = true;
            }
        }
        return isWithinLimit;
    }

    /**
     * Round measurement to given places
     * @param number
     * @param decimalPlaces
     * @return the rounded value
     */
    public static double Round(double number, int decimalPlaces) {
        double factor = Math.pow(10, decimalPlaces);
        number = number * factor;
        return Math.round(number) / factor;
    }
}
