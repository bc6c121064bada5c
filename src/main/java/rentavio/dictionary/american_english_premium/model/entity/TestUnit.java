/*
 * Serializable quiz exercise that keeps a reference to its TestCategory, so serializing a unit
 * also carries the category with it. Category, code, content and score are set only in the
 * constructor; category and score also have no getter, so code outside this package cannot read
 * them.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * One quiz exercise; content is its page.
 */
public class TestUnit implements Serializable {
    int id;
    TestCategory category;
    String title;
    String code;
    String content;
    String type;
    String score;
    /**
     * The one mutable flag on the unit, changed through setSelected while content and code stay as
     * constructed.
     */
    boolean selected;

    public TestUnit(int id, TestCategory category, String title, String code, String content, String type, String score, boolean selected) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.code = code;
        this.content = content;
        this.type = type;
        this.score = score;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
