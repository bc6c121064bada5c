/*
 * Serializable sense row that points back to its Thesaurus headword, so serializing a sense also
 * serializes the linked headword. The no-argument constructor leaves the references null and the
 * ints zero. Thesaurus has no setter and groups has no accessor at all, so after that constructor
 * the headword stays null.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * One sense of a thesaurus headword; context is its page.
 */
public class ThesaurusWord implements Serializable {
    int id;
    Thesaurus thesaurus;
    String groups;
    String title;
    String code;
    String context;
    int status;

    public ThesaurusWord() {
    }

    public ThesaurusWord(int id, Thesaurus thesaurus, String groups, String title, String code, String context, int status) {
        this.id = id;
        this.thesaurus = thesaurus;
        this.groups = groups;
        this.title = title;
        this.code = code;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Thesaurus getThesaurus() {
        return thesaurus;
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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
