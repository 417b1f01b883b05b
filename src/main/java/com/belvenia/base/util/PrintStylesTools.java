/*
 * Builds byte sequences for a receipt printer that a caller concatenates and sends, such as an
 * init sequence followed by text, line feeds and a cut. Every method allocates and returns a new
 * array and performs no I/O.
 */
package com.belvenia.base.util;

import java.io.IOException;

public class PrintStylesTools {
    /**
     * 打印并切纸
     */
    public static byte[] feedAndCut() throws IOException {
        byte[] esc = {0x1D, 'V', 0x00};
        return esc;
    }

    /**
     * 打印坐标
     */
    public static byte[] printLocation(int light, int weight) throws IOException {
        // The int arguments are cast to byte, so only their low 8 bits are kept; for example 300
        // becomes 44.
        byte[] esc = new byte[]{0x1B, '$', (byte) light, (byte) weight};
        return esc;
    }

    /**
     * 打印空格
     */
    public static byte[] printWordSpace(int n) throws IOException {
        // Produces n ASCII spaces; n of 0 yields an empty array and a negative n throws
        // NegativeArraySizeException.
        byte[] esc = new byte[n];
        for (int i = 0; i < n; i++) {
            esc[i] = ' ';
        }
        return esc;
    }

    /**
     * 初始化设备
     */
    public static byte[] initPos() throws IOException {
        byte[] esc = new byte[]{0x1B, '@'};
        return esc;
    }

    /**
     * 粗体开关
     */
    public static byte[] bold(boolean isStart) throws IOException {
        byte[] esc;
        if (isStart) {
            esc = new byte[]{0x1B, 'i', 0x0F};
        } else {
            esc = new byte[]{0x1B, 'i', 0x00};
        }
        return esc;
    }

    /**
     * 切换点阵样式
     */
    public static byte[] style(boolean is24) throws IOException {
        byte[] esc;
        if (is24) {
            esc = new byte[]{0x1B, 0x0E, 0x02};
        } else {
            esc = new byte[]{0x1B, 0x14};
        }
        return esc;
    }

    /**
     * 打印空白行
     */
    public static byte[] printLine(int n) throws IOException {
        // Produces n line-feed bytes, with the same rules for zero and negative n as
        // printWordSpace.
        byte[] esc = new byte[n];
        for (int i = 0; i < n; i++) {
            esc[i] = 0x0A;
        }
        return esc;
    }

    /**
     * 打印换行
     */
    public static byte[] printTextNewLine() throws IOException {
        byte[] esc = new byte[]{0x0A};
        return esc;
    }

    /**
     * 打印坐标
     */
    public static byte[] printLocation(int position) throws IOException {
        // The constant 151 is above Byte.MAX_VALUE, so the cast stores it as -105, which is the
        // same bit pattern.
        byte[] esc = new byte[]{0x1B, (byte) 151, (byte) position};
        return esc;
    }

    /**
     * 打印Tab
     */
    public static byte[] printTabSpace(int n) throws IOException {
        // Produces n tab bytes, with the same rules for zero and negative n as printWordSpace.
        byte[] esc = new byte[n];
        for (int i = 0; i < n; i++) {
            esc[i] = 0x09;
        }
        return esc;
    }

}
