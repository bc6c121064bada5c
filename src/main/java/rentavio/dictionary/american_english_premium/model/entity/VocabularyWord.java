/*
 * Links one entry to a VocabularyGroup and to Word, Thesaurus, Collocations and Culture objects,
 * along with a type string and an int show value; it is a plain holder with getters and setters
 * and no logic.
 */
package rentavio.dictionary.american_english_premium.model.entity;

/**
 * Unlike Word and VocabularyGroup, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class VocabularyWord {
    int id;
    /**
     * Setters and the constructor store the references as given, with no copying, so changes made
     * through a returned object show here too. The empty constructor leaves every reference null
     * and id and show at 0.
     */
    VocabularyGroup vocabularyGroup;
    Word word;
    Thesaurus thesaurus;
    Collocations collocations;
    Culture culture;
    String type;
    int show;

    public VocabularyWord() {

    }

    /**
     * Every field is passed by position. The object parameters all have distinct types and cannot
     * be swapped by mistake, but id and show are both int.
     */
    public VocabularyWord(int id, VocabularyGroup vocabularyGroup, Word word, Thesaurus thesaurus, Collocations collocations, Culture culture, String type, int show) {
        this.id = id;
        this.vocabularyGroup = vocabularyGroup;
        this.word = word;
        this.thesaurus = thesaurus;
        this.collocations = collocations;
        this.culture = culture;
        this.type = type;
        this.show = show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VocabularyGroup getVocabularyGroup() {
        return vocabularyGroup;
    }

    public void setVocabularyGroup(VocabularyGroup vocabularyGroup) {
        this.vocabularyGroup = vocabularyGroup;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public Thesaurus getThesaurus() {
        return thesaurus;
    }

    public void setThesaurus(Thesaurus thesaurus) {
        this.thesaurus = thesaurus;
    }

    public Collocations getCollocations() {
        return collocations;
    }

    public void setCollocations(Collocations collocations) {
        this.collocations = collocations;
    }

    public Culture getCulture() {
        return culture;
    }

    public void setCulture(Culture culture) {
        this.culture = culture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
