/*
 * Serializable description of a selectable language: a language code, an optional country, a
 * display name and a dec text.
 */
package com.quasato.downloader.bean;

import java.io.Serializable;

public class LanguageItem implements Serializable {
    public String lang;
    /**
     * Defaults to an empty string, so the no-argument and three-argument constructors leave
     * country non-null, while lang, name and dec stay null with the no-argument constructor.
     */
    public String country="";
    public String name;
    public String dec;
    public LanguageItem(){

    }
    public LanguageItem(String lang, String name, String dec) {
        this.lang = lang;
        this.name = name;
        this.dec = dec;
    }
    public LanguageItem(String lang, String country, String name, String dec) {
        this.lang = lang;
        this.country= country;
        this.name = name;
        this.dec = dec;
    }
}
