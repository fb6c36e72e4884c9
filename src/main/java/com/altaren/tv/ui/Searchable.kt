/*
 * Contract for screens that filter or look up content from a query string.
 */
package com.altaren.tv.ui

interface Searchable { fun onSearch(query: String) }
