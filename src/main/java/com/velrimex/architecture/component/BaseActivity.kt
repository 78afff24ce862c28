/*
 * An empty abstract activity that takes all its behavior from InitializationActivity.
 */
package com.velrimex.architecture.component

abstract class BaseActivity : InitializationActivity() {

}
