/*
 * Public string fields for one team member, including their status.
 */
package com.belleto.piliteproapp.model;

public class myteammodel {
    public String name, user_id, email, status;
}
