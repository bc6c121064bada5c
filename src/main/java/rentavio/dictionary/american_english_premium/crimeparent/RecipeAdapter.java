package rentavio.dictionary.american_english_premium.crimeparent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.List;

import rentavio.dictionary.american_english_premium.R;
import rentavio.dictionary.american_english_premium.model.entity.TestUnit;

/** The quiz menu: groups that open to their units; a unit tap goes to the listener. */
public class RecipeAdapter extends ExpandableRecyclerAdapter<Recipe, TestUnit, RecipeAdapter.RecipeViewHolder, RecipeAdapter.UnitViewHolder> {
    public interface RecipeAdapterListener {
        void click_child_item(TestUnit testUnit, int positionParent, int positionChild);
    }

    private final LayoutInflater inflater;
    private final RecipeAdapterListener listener;

    public RecipeAdapter(Context context, List<Recipe> recipes, RecipeAdapterListener listener) {
        super(recipes);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecipeViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return new RecipeViewHolder(inflater.inflate(R.layout.adapter_item_recipe, parent, false));
    }

    @Override
    public UnitViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new UnitViewHolder(inflater.inflate(R.layout.adapter_item_recipe_unit, parent, false));
    }

    @Override
    public void onBindParentViewHolder(RecipeViewHolder holder, int parentPosition, Recipe recipe) {
        holder.tvName.setText(recipe.getName());
    }

    @Override
    public void onBindChildViewHolder(UnitViewHolder holder, final int parentPosition, final int childPosition, final TestUnit unit) {
        holder.tvTitle.setText(unit.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click_child_item(unit, parentPosition, childPosition);
            }
        });
    }

    static class RecipeViewHolder extends ParentViewHolder<Recipe, TestUnit> {
        final TextView tvName;

        RecipeViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    static class UnitViewHolder extends ChildViewHolder<TestUnit> {
        final TextView tvTitle;

        UnitViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
