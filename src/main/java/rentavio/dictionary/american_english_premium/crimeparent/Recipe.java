package rentavio.dictionary.american_english_premium.crimeparent;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

import rentavio.dictionary.american_english_premium.model.entity.TestUnit;

/** A group of the quiz menu with its units. */
public class Recipe implements Parent<TestUnit> {
    private final String name;
    private final List<TestUnit> units;

    public Recipe(String name, List<TestUnit> units) {
        this.name = name;
        this.units = units;
    }

    public String getName() {
        return name;
    }

    @Override
    public List<TestUnit> getChildList() {
        return units;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
