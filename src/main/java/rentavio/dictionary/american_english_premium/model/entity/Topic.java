/*
 * Serializable topic row with an id, display name, code, a headword string and an integer status.
 * Every field but code can be changed through a setter; code is fixed at construction and only
 * readable.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

/**
 * Word topic; word is the headword the word page opens on.
 */
public class Topic implements Serializable {
    int id;
    String name;
    String code;
    String word;
    int status;

    public Topic(int id, String name, String code, String word, int status) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.word = word;
        this.status = status;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
