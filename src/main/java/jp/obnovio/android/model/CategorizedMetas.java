/*
 * Accordion group whose items are Meta entries listed under one CategoryTitle.
 */
package jp.obnovio.android.model;

public class CategorizedMetas extends AccordionItem<Meta> {

}
