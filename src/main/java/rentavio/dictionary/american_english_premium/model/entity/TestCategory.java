/*
 * Serializable quiz category with an id, name, code and parent id; id and name have setters, code
 * is read-only, and parentId has no accessor, so only code in this package can read it.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * Quiz category; the tabs and groups are its children by parent id.
 */
public class TestCategory implements Serializable {
    int id;
    String name;
    String code;
    int parentId;

    public TestCategory(int id, String name, String code, int parentId) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
