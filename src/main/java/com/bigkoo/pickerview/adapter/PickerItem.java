/*
 * Gives each picker entry a text to display; the nested placeholder item shows no text.
 */
package com.bigkoo.pickerview.adapter;

public interface PickerItem {
    
    String getDisplayText();
    
    class EmptyPickItem implements PickerItem {
        
        @Override
        public String getDisplayText() {
            return "";
        }
    }
}
