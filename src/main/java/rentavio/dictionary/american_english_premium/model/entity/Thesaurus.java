/*
 * Serializable headword row with an id, word text, code, context text and an integer status. Every
 * field except code has a setter. ThesaurusWord holds a reference to one of these, so a serialized
 * sense brings its headword object along with it.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * Thesaurus headword; its senses are ThesaurusWord rows.
 */
public class Thesaurus implements Serializable {
    int id;
    String word;
    String code;
    String context;
    int status;

    public Thesaurus(int id, String word, String code, String context, int status) {
        this.id = id;
        this.word = word;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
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
