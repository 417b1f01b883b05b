/*
 * Empty marker interface with no members, usable as a view type tag.
 */
package com.belvenia.base;

public abstract interface BaseView {
}
