package sk.branovan.tv.models;

/**
 * What happened to a quiz challenge invitation: added, removed, or a field updated to a value.
 */
public class QuizChallengeOperation {
    public enum Type {added, updated, removed}

    private Type type;
    private String field;
    private Object value;

    public QuizChallengeOperation(Type type) {
        this.type = type;
    }

    public QuizChallengeOperation(Type type, String field, Object value) {
        this.type = type;
        this.field = field;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    /**
     * The updated field; null unless the type is updated.
     */
    public String getField() {
        return field;
    }

    /**
     * The field's new value; null unless the type is updated.
     */
    public Object getValue() {
        return value;
    }
}
