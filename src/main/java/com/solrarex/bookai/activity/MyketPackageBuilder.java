/*
 * Runnable that turns every product in a ProductStore's products map into a Pakage tagged with
 * type "myket" and appends it to the shared static Pakages.pakagesList.
 */
package com.solrarex.bookai.activity;

import com.solrarex.bookai.fragments.Pakages;
import com.solrarex.bookai.model.Pakage;

import java.util.ArrayList;
import java.util.List;

import billing.ProductDetails;
import store.ProductStore;

public final class MyketPackageBuilder implements Runnable {

    public final ProductStore catalog;

    public MyketPackageBuilder(ProductStore catalog) {
        this.catalog = catalog;
    }

    @Override
    public final void run() {

        // A null catalog adds nothing. The map values are copied into a list so they can be walked
        // by index, in the map's iteration order.
        if (catalog != null) {

            List<ProductDetails> mItems = new ArrayList<>(catalog.products.values());

            for (int i = 0; i < mItems.size(); ++i) {

                ProductDetails item = mItems.get(i);

                Pakage pakage = new Pakage();

                pakage.title = item.title;
                pakage.code = item.code;
                pakage.type = "myket";
                pakage.price = item.price;
                // Appends to the list as it stands, and nothing here removes earlier entries.
                Pakages.pakagesList.add(pakage);
            }
        }

    }
}
