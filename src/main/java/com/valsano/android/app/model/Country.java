/*
 * Country record whose accessors, equality and builder come from Lombok. Sorting compares only
 * names with a German collator at secondary strength, so case is ignored but accents count;
 * "belgien" and "Belgien" compare equal.
 */
package com.valsano.android.app.model;

import java.text.Collator;
import java.util.Locale;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Country implements Comparable<Country> {
    private String note;
    private String name;
    private String iso;
    private String format;
    private String area;
    private String regex;

    @Override
    public int compareTo(Country another) {
        Collator instance = Collator.getInstance(Locale.GERMAN);
        instance.setStrength(Collator.SECONDARY);

        return instance.compare(name, another.name);
    }
}
