// Stands in for the uni-app runtime (DCloud's SDK): the data the page gives a component; the plug-in reads none of it.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
