/*
 * Holds one set of catalog filter selections: five Filter.Value slots plus a name. Instances are
 * compared field by field, and getNotNull flattens the slots into a list of names. The constructor
 * fills every slot with an empty Filter.Value, while clear() sets them all to null. isSelected
 * reports true as soon as any slot is non-null. The five slots are transient, so Java
 * serialization keeps only name.
 */
package jp.obnovio.android.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterValue implements Serializable {
    /**
     * Being transient, this slot and the other four come back null after deserialization, not as
     * empty values.
     */
    public transient Filter.Value age;

    public transient Filter.Value country;

    public transient Filter.Value genre;

    public transient Filter.Value category;

    public transient Filter.Value language;

    public String      name;


    public FilterValue() {
        age = new Filter.Value();
        country = new Filter.Value();
        genre = new Filter.Value();
        category = new Filter.Value();
        language = new Filter.Value();
    }

    public void clear() {
        age = null;
        country = null;
        genre = null;
        language = null;
        category = null;
        name = null;
    }

    /**
     * The copy is shallow: it shares the same Filter.Value objects, so changing one through either
     * instance shows in both.
     */
    public FilterValue copy() {
        FilterValue filterValue = new FilterValue();
        filterValue.name = this.name;
        filterValue.age = this.age;
        filterValue.country = this.country;
        filterValue.genre = this.genre;
        filterValue.category = this.category;
        filterValue.language = this.language;
        return filterValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses getClass rather than instanceof, so a subclass instance never equals a
        // plain FilterValue.
        if (o == null || getClass() != o.getClass()) return false;

        FilterValue that = (FilterValue) o;

        if (age != null ? !age.equals(that.age) : that.age != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        if (genre != null ? !genre.equals(that.genre) : that.genre != null) return false;
        if (category != null ? !category.equals(that.category) : that.category != null)
            return false;
        if (language != null ? !language.equals(that.language) : that.language != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @NonNull
    public List<String> getNotNull() {
        final List<String> list = new ArrayList<>();
        if (category != null) list.add(category.name);
        if (genre != null) list.add(genre.name);
        if (country != null) list.add(country.name);
        if (age != null) list.add(age.name);
        if (language != null) list.add(language.name);
        return list;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, counting null as 0, so equal
        // instances hash alike.
        int result = age != null ? age.hashCode() : 0;
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (genre != null ? genre.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public boolean isSelected() {
        return !getNotNull().isEmpty();
    }
}
