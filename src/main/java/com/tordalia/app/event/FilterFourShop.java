/*
 * Carries the search text in one final field, fixed when the event is created.
 */
package com.tordalia.app.event;

/** The text typed in the store search box. */
public class FilterFourShop {
    private final String inputContent;

    public FilterFourShop(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getInputContent() {
        return inputContent;
    }
}
