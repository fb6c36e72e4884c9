/*
 * Contract for screens that reload their content when onRefresh is called.
 */
package com.altaren.tv.ui

interface Refreshable { fun onRefresh() }
