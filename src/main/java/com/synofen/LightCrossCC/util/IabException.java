package com.synofen.LightCrossCC.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult. 
 */
public class IabException extends Exception {
    /**
     * Every constructor ends in the one that calls r.getMessage(), so the result must not be null.
     */
    IabResult mResult;
    
    public IabException(IabResult r) {
        this(r, null);
    }
    
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    
    /**
     * cause may be null; the other constructors pass null when none is given.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
};
