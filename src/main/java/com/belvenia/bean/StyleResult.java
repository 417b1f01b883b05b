/*
 * One page of style results with paging counters and its entries.
 */
package com.belvenia.bean;

import java.util.List;

public class StyleResult {
    public int TotalNum;
    public int PageSize;
    public int PN;
    public int PageCount;
    public List<StyleBean> Details;
}
