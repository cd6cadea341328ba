/*
 * Response body of Favorite.get; the list is read from the JSON key spelled favourites.
 */
package com.valdador.valdador.model.wrapper;

import com.valdador.valdador.model.ProductBasicModel;

import java.io.Serializable;
import java.util.List;

public class FavoritesWrapper implements Serializable {
    public List<ProductBasicModel> favourites;
}
