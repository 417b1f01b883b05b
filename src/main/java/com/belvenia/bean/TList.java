/*
 * Wrapper holding a generic list that stays null until assigned.
 */
package com.belvenia.bean;

import java.util.ArrayList;

public class TList<T> {
    public ArrayList<T> List = null;
}
