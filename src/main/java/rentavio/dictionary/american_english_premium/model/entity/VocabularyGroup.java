/*
 * Holds an id, a name, an icon string and four int values (word, collocation, culture, thesaurus)
 * in a Serializable bean with plain getters and setters and no validation.
 */
package rentavio.dictionary.american_english_premium.model.entity;

import java.io.Serializable;

public class VocabularyGroup implements Serializable {
    /**
     * Package-private fields can be set directly by classes in this package; the empty constructor
     * leaves name and icon null and every int at 0.
     */
    int id;
    String name;
    String icon;
    int word;
    int collocation;
    int culture;
    int thesaurus;


    public VocabularyGroup() {

    }

    /**
     * The last four parameters are all int, so passing them out of order compiles but stores each
     * value under the wrong field; keep the order word, collocation, culture, thesaurus.
     */
    public VocabularyGroup(int id, String name, String icon, int word, int collocation, int culture, int thesaurus) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.word = word;
        this.collocation = collocation;
        this.culture = culture;
        this.thesaurus = thesaurus;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }

    public int getCollocation() {
        return collocation;
    }

    public void setCollocation(int collocation) {
        this.collocation = collocation;
    }

    public int getCulture() {
        return culture;
    }

    public void setCulture(int culture) {
        this.culture = culture;
    }

    public int getThesaurus() {
        return thesaurus;
    }

    public void setThesaurus(int thesaurus) {
        this.thesaurus = thesaurus;
    }
}
