/*
 * Scrapes movie and series listings from poseidonhd2.co into Movie and SeriesItem objects. Each
 * public method builds a listing URL, gets the page text from fetchHtml, parses it with Jsoup, and
 * hands the Document to a parser for that type. The parser walks the anchor links, skips repeated
 * hrefs and builds one item for each numeric ID. The search methods fetch only the first listing
 * page and filter its items locally. Each public method catches exceptions and returns an empty
 * list, so callers see a failure only as missing results.
 */
package com.altaren.tv.data.repository

import android.util.Log

import com.altaren.tv.data.model.Movie
import com.altaren.tv.data.model.SeriesItem
import com.altaren.tv.util.HttpClientFactory

import okhttp3.Request

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class PoseidonHDScraper {
    /**
     * One client is shared by every fetchHtml call, and the class keeps no other state. The
     * parsers use only local variables, so calls do not affect each other.
     */
    private val http = HttpClientFactory.createHttpClient(30L, 45L)

    /**
     * Page 1 maps to the bare listing path and any other value to /page/N. For example, page 3
     * gives .../peliculas/page/3. No range check is made, so 0 or a negative page is put into the
     * path as it stands.
     */
    suspend fun getMovies(page: Int = 1): List<Movie> {
        return try {
            val url = if (page == 1) {
                "https://www.poseidonhd2.co/peliculas"
            } else {
                "https://www.poseidonhd2.co/peliculas/page/$page"
            }

            Log.d("PoseidonHDScraper", "Fetching movies from: $url")

            // fetchHtml returns null on a non-200 status or an exception, and that ends the call
            // here with an empty list before any parsing.
            val html = fetchHtml(url) ?: return emptyList()
            Log.d("PoseidonHDScraper", "HTML received, length: ${html.length}")
            // Passing the page URL as the base URI lets Jsoup resolve relative links. The parser
            // still builds absolute URLs itself.
            val doc = Jsoup.parse(html, url)
            parseMoviesFromDocument(doc, url)
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error fetching movies page $page: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Only movies on the first listing page can match. An empty query matches every movie, because
     * contains("") is always true.
     */
    suspend fun searchMovies(query: String): List<Movie> {
        return try {
            Log.d("PoseidonHDScraper", "Searching movies: $query")
            // Filters the first listing page locally
            val html = fetchHtml("https://www.poseidonhd2.co/peliculas") ?: return emptyList()
            val doc = Jsoup.parse(html, "https://www.poseidonhd2.co/peliculas")
            val allMovies = parseMoviesFromDocument(doc, "https://www.poseidonhd2.co/peliculas")
            allMovies.filter { movie ->
                movie.title.contains(query, ignoreCase = true) ||
                movie.group.contains(query, ignoreCase = true)
            }
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error searching movies: ${e.message}", e)
            emptyList()
        }
    }

    private fun parseMoviesFromDocument(doc: Document, baseUrl: String): List<Movie> {
        val movies = mutableListOf<Movie>()

        return try {
            Log.d("PoseidonHDScraper", "Parsing movies document")

            // Parse movie links
            val elements = doc.select("a[href*=/pelicula/]")
            Log.d("PoseidonHDScraper", "Found ${elements.size} movie links")

            // An href is recorded only after its anchor passes the text check. An image-only
            // anchor therefore does not block a later text anchor that has the same href.
            val processedHrefs = mutableSetOf<String>()

            elements.forEach { element ->
                try {
                    val href = element.attr("href").trim()
                    val title = element.text().trim()

                    if (href.contains("/pelicula/") && title.isNotEmpty() && !processedHrefs.contains(href)) {
                        processedHrefs.add(href)

                        // Extract movie ID from href
                        val idMatch = Regex("/pelicula/(\\d+)").find(href)
                        if (idMatch != null) {
                            val id = idMatch.groupValues[1]
                            
                            // Try to find poster
                            val posterElement = element.parent()?.selectFirst("img")
                            val poster = posterElement?.attr("src") ?: ""
                            
                            // Extract year if present in title
                            val yearMatch = Regex("(\\d{4})").find(element.text())
                            val year = yearMatch?.groupValues?.get(1) ?: ""
                            
                            val movie = Movie(
                                id = "poseidon_movie_$id",
                                title = title.replace(Regex("\\s*\\d{4}.*$"), "").trim(),
                                poster = poster,
                                year = year,
                                url = if (href.startsWith("http")) href else "https://www.poseidonhd2.co$href",
                                group = "Películas"
                            )

                            // A title made only of a year, such as "2012", is emptied by the
                            // stripping above and skipped here.
                            if (movie.title.isNotEmpty()) {
                                movies.add(movie)
                                Log.d("PoseidonHDScraper", "Added movie: ${movie.title} ($id)")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PoseidonHDScraper", "Error parsing movie element: ${e.message}")
                }
            }

            Log.d("PoseidonHDScraper", "Total movies parsed: ${movies.size}")
            movies
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error parsing movies document: ${e.message}", e)
            movies
        }
    }

    suspend fun getSeries(page: Int = 1): List<SeriesItem> {
        return try {
            // This follows the same page rule as getMovies: page 1 gives /series, and page N gives
            // /series/page/N.
            val url = if (page == 1) {
                "https://www.poseidonhd2.co/series"
            } else {
                "https://www.poseidonhd2.co/series/page/$page"
            }

            Log.d("PoseidonHDScraper", "Fetching series from: $url")

            val html = fetchHtml(url) ?: return emptyList()
            Log.d("PoseidonHDScraper", "HTML received, length: ${html.length}")
            val doc = Jsoup.parse(html, url)
            parseSeriesFromDocument(doc, url)
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error fetching series page $page: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * The parser sets category to "Series" on every item, so a query such as "serie" matches all
     * items on the first page.
     */
    suspend fun searchSeries(query: String): List<SeriesItem> {
        return try {
            Log.d("PoseidonHDScraper", "Searching series: $query")
            // Filters the first listing page locally
            val html = fetchHtml("https://www.poseidonhd2.co/series") ?: return emptyList()
            val doc = Jsoup.parse(html, "https://www.poseidonhd2.co/series")
            val allSeries = parseSeriesFromDocument(doc, "https://www.poseidonhd2.co/series")
            allSeries.filter { series ->
                series.title.contains(query, ignoreCase = true) ||
                series.category.contains(query, ignoreCase = true)
            }
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error searching series: ${e.message}", e)
            emptyList()
        }
    }

    private fun parseSeriesFromDocument(doc: Document, baseUrl: String): List<SeriesItem> {
        val series = mutableListOf<SeriesItem>()

        return try {
            Log.d("PoseidonHDScraper", "Parsing series document")

            // Parse series links
            val elements = doc.select("a[href*=/serie/]")
            Log.d("PoseidonHDScraper", "Found ${elements.size} series links")

            val processedHrefs = mutableSetOf<String>()

            elements.forEach { element ->
                try {
                    val href = element.attr("href").trim()
                    val title = element.text().trim()

                    // This check is stricter than the movie one, because digits must follow
                    // /serie/. Slug-only hrefs are therefore never recorded, and the ID match
                    // below always succeeds.
                    if (href.matches(".*\\/serie\\/\\d+.*".toRegex()) && title.isNotEmpty() && !processedHrefs.contains(href)) {
                        processedHrefs.add(href)

                        // Extract series ID from href
                        val idMatch = Regex("/serie/(\\d+)").find(href)
                        if (idMatch != null) {
                            val id = idMatch.groupValues[1]

                            // Try to find poster
                            val posterElement = element.parent()?.selectFirst("img")
                            val poster = posterElement?.attr("src") ?: ""

                            // Extract year if present in title
                            val yearMatch = Regex("(\\d{4})").find(element.text())
                            val year = yearMatch?.groupValues?.get(1) ?: ""

                            val seriesItem = SeriesItem(
                                id = "poseidon_series_$id",
                                title = title.replace(Regex("\\s*\\d{4}.*$"), "").trim(),
                                poster = poster,
                                year = year,
                                category = "Series",
                                seriesUrl = if (href.startsWith("http")) href else "https://www.poseidonhd2.co$href"
                            )

                            if (seriesItem.title.isNotEmpty()) {
                                series.add(seriesItem)
                                Log.d("PoseidonHDScraper", "Added series: ${seriesItem.title} ($id)")
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("PoseidonHDScraper", "Error parsing series element: ${e.message}")
                }
            }

            Log.d("PoseidonHDScraper", "Total series parsed: ${series.size}")
            series
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error parsing series document: ${e.message}", e)
            series
        }
    }

    /**
     * This builds a GET request with browser-style headers and a Spanish Accept-Language.
     * execute() runs synchronously on the calling coroutine's thread.
     */
    private suspend fun fetchHtml(url: String): String? {
        return try {
            val req = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7")
                .header("Accept-Language", "es-ES,es;q=0.9")
                .header("Referer", "https://www.poseidonhd2.co/")
                .header("Cache-Control", "max-age=0")
                .header("Pragma", "no-cache")
                .header("Sec-Ch-Ua", "\"Not_A Brand\";v=\"8\", \"Chromium\";v=\"120\"")
                .header("Sec-Ch-Ua-Mobile", "?0")
                .header("Sec-Ch-Ua-Platform", "\"Windows\"")
                .header("Sec-Fetch-Dest", "document")
                .header("Sec-Fetch-Mode", "navigate")
                .header("Sec-Fetch-Site", "none")
                .header("Sec-Fetch-User", "?1")
                .header("Upgrade-Insecure-Requests", "1")
                .build()

            Log.d("PoseidonHDScraper", "Making request to: $url")
            val res = http.newCall(req).execute()
            Log.d("PoseidonHDScraper", "Response code: ${res.code}")

            // The body is read before the status check, so the length of error pages is logged
            // too.
            val body = res.body?.string()
            Log.d("PoseidonHDScraper", "Response body length: ${body?.length ?: 0}")

            // Only status 200 counts as success. Any other code, including other 2xx codes, makes
            // the method return null.
            if (res.code == 200) body else {
                Log.e("PoseidonHDScraper", "HTTP ${res.code} from $url")
                null
            }
        } catch (e: Exception) {
            Log.e("PoseidonHDScraper", "Error fetching HTML from $url: ${e.message}", e)
            null
        }
    }
}
