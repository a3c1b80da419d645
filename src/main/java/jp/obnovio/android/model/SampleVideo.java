/*
 * Serializable description of a sample video; the fixed serialVersionUID keeps stored instances
 * readable for as long as the fields stay compatible.
 */
package jp.obnovio.android.model;

import java.io.Serializable;

public class SampleVideo implements Serializable {
    private static final long serialVersionUID = 2598265836767224643L;

    public int position;
    public String description;
    public String name;
    public String url;
    public String license_type;
    public String license_url;
}
