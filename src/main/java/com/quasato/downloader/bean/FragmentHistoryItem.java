/*
 * Serializable pair of fragment class names, for the previous fragment and the next one.
 * BaseFragment compares fragmentName with its own fully qualified class name to decide whether to
 * show itself.
 */
package com.quasato.downloader.bean;

import java.io.Serializable;

public class FragmentHistoryItem implements Serializable {
    public final String lastFragmentName;
    public final String fragmentName;

    /**
     * The newFragmentName argument is stored as fragmentName.
     */
    public FragmentHistoryItem(String lastFragmentName, String newFragmentName) {
        this.lastFragmentName = lastFragmentName;
        this.fragmentName = newFragmentName;
    }

    public String getFragmentName() {
        return fragmentName;
    }
    public String getLastFragmentName(){
        return lastFragmentName;
    }
}
