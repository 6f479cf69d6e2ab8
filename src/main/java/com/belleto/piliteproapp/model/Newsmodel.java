/*
 * Public string fields for one news item, read by News_adapter.
 */
package com.belleto.piliteproapp.model;

public class Newsmodel {
    public String id, tittle, des, image, date;
}
