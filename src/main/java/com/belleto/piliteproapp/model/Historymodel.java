/*
 * Public string fields for one history entry, set and read directly.
 */
package com.belleto.piliteproapp.model;

public class Historymodel {
    public String id, amount, date, from_user, to_user, title;
}
