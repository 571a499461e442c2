/*
 * Public fields pairing a level's numeric id with its name.
 */
package com.ixvelio.azy.bean;

public class LevelInfo {
    public int level_id;
    public String level_name;
}
