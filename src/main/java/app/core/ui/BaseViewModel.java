/*
 * Empty ViewModel subclass that the app's view models can share as a base type.
 */
package app.core.ui;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
