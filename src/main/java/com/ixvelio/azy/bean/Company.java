/*
 * Courier company entry; TransActivity2 lists express_c_name in its picker and submits
 * express_c_id.
 */
package com.ixvelio.azy.bean;

public class Company {
    public int    platform ;

    public int    express_c_id ;

    public String express_c_name ;

    public int    is_default ;

    public String express_c_atime ;

    public String express_c_utime ;

    public int    express_c_status ;
}
