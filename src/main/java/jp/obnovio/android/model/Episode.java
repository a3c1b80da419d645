/*
 * Plain holder of an episode's name, description and an untyped item list, which starts empty
 * rather than null.
 */
package jp.obnovio.android.model;

import java.util.ArrayList;

public class Episode {
    public String name;
    public String description;
    public ArrayList items = new ArrayList<>();
}
