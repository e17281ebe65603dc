/*
 * Widget provider that adds nothing and takes all behavior from WidgetBaseProvider.
 */
package jp.norletor.moritaro.treasureroid.widget;

public class MainWidget41Provider extends WidgetBaseProvider {
}
