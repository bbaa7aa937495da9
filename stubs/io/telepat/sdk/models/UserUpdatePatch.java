// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

/**
 * Replaces one field of a user or user metadata record; the value is stored as JSON.
 */
public class UserUpdatePatch {
    private String fieldName;
    private Object fieldValue;

    public UserUpdatePatch() {
    }

    public UserUpdatePatch(String fieldName, Object fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getFieldValue() {
        return fieldValue;
    }
}
