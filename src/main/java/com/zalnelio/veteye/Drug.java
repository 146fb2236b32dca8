/*
 * Holds one drug row as seven strings, with a getter for each field and a setter for every field
 * except id.
 */
package com.zalnelio.veteye;

public class Drug {

    /**
     * The fields are package-visible, and CustomAdapter reads id, active and action directly.
     */
    String name;
    String company;
    String active;
    String des;
    String action;
    String pack;
    /**
     * The text form of the integer id, which DB builds as "" + getInt.
     */
    String id;

    /**
     * The parameter order differs from the order DB selects its columns in, so callers must match
     * each argument by meaning, not by column position.
     */
    public Drug(String name, String company, String active, String des, String action, String pack, String id) {
        this.name = name;
        this.company = company;
        this.active = active;
        this.des = des;
        this.action = action;
        this.pack = pack;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getActive() {
        return active;
    }

    public String getDes() {
        return des;
    }

    public String getAction() {
        return action;
    }

    public String getPack() {
        return pack;
    }

    /**
     * CustomAdapter sends it as the "id" extra.
     */
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
