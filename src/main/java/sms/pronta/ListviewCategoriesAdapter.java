package sms.pronta;

/**
 * Type of ActivityCategorias' mAdapter field, which nothing calls: the category list itself uses
 * a plain ArrayAdapter, so its search can filter it.
 */
public class ListviewCategoriesAdapter {
}
