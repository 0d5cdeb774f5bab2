/*
 * Checked exception that keeps its own message string and returns it from getMessage instead of
 * the superclass message.
 */
package com.pelrezo.panostitch.c;

@SuppressWarnings("serial")
public class StitchException extends Exception {
    private String message;
    
    public StitchException( String message ) {
        this.message = message;
    }
    
    @Override
    public String getMessage() {
        return message;
    }

}
