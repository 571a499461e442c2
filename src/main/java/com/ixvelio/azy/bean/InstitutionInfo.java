/*
 * Public fields pairing an institution's numeric id with its name.
 */
package com.ixvelio.azy.bean;

public class InstitutionInfo {
    public int institution_id;
    public String institution_name;
}
