/*
 * Public string fields for one withdrawal history entry, set directly.
 */
package com.belleto.piliteproapp.model;

public class Withdraw_Historymodel {
    public String id, dingid, amount, date, status;
}
