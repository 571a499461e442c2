package com.ixvelio.azy.bean;

/**
 * institution_id has the same name and int type as InstitutionInfo.institution_id.
 */
public class OfficeInfo {
    public int offices_id;
    public String offices_name;
    public int institution_id;
}
