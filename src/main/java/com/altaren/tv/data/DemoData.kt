/*
 * Supplies a fixed, in-memory catalogue of sample content for the TV app: live channels, category
 * labels, a sports agenda, and movies and series with nested seasons and episodes. Everything
 * lives in one Kotlin object, so the lists are built once, on first access to DemoData, and are
 * then shared by every caller. The four getters at the end return the same instances as the
 * demo-prefixed lists, so both names read identical data. Records refer to each other only by
 * matching text, such as an agenda entry naming a channel, never by id, so edits must keep those
 * strings in step.
 */
package com.altaren.tv.data

import com.altaren.tv.data.model.AgendaEvent
import com.altaren.tv.data.model.Channel
import com.altaren.tv.data.model.Episode
import com.altaren.tv.data.model.Movie
import com.altaren.tv.data.model.Season
import com.altaren.tv.data.model.Series

object DemoData {

    // ============== CHANNELS ==============
    val demoChannels: List<Channel> = listOf(
        Channel("1", 635, "Los Simpsons 24/7", "", "https://demo.m3u8", "24/7"),
        Channel("2", 1041, "Win Sports +", "", "https://demo.m3u8", "Deportes"),
        Channel("3", 177, "Cine Marvel HD", "", "https://demo.m3u8", "HD"),
        Channel("4", 408, "ESPN Premium HD", "", "https://demo.m3u8", "Deportes"),
        Channel("5", 118, "Canal de las Estrellas HD", "", "https://demo.m3u8", "Nacionales", "Papá por siempre"),
        Channel("6", 126, "Caracol | Colombia", "", "https://demo.m3u8", "Nacionales"),
        Channel("7", 973, "Two And a Half Men 24/7", "", "https://demo.m3u8", "24/7"),
        Channel("8", 1009, "Univision", "", "https://demo.m3u8", "Entretenimiento"),
        Channel("9", 1042, "Win Sports + HD", "", "https://demo.m3u8", "Deportes"),
        Channel("10", 307, "Dragon Ball Z 24/7", "", "https://demo.m3u8", "24/7"),
        Channel("11", 201, "CNN en Español", "", "https://demo.m3u8", "Nacionales"),
        Channel("12", 502, "Discovery Channel", "", "https://demo.m3u8", "Entretenimiento"),
        Channel("13", 303, "Cine Fox HD", "", "https://demo.m3u8", "Cine 24/7"),
        Channel("14", 88, "Telesur HD", "", "https://demo.m3u8", "Nacionales"),
        Channel("15", 710, "ESPN 2 HD", "", "https://demo.m3u8", "Deportes"),
        Channel("16", 420, "Fox Sports HD", "", "https://demo.m3u8", "Deportes"),
        Channel("17", 110, "Canal 13 Chile", "", "https://demo.m3u8", "Nacionales"),
        Channel("18", 630, "Naruto 24/7", "", "https://demo.m3u8", "24/7"),
        Channel("19", 805, "HBO Max Stream", "", "https://demo.m3u8", "HD"),
        Channel("20", 901, "TyC Sports HD", "", "https://demo.m3u8", "Deportes")
    )

    val categories: List<String> = listOf(
        "Todos", "Populares", "Nacionales", "HD", "Ahorro datos",
        "Cine 24/7", "24/7", "Entretenimiento", "Deportes"
    )

    // ============== AGENDA ==============
    val demoAgenda: List<AgendaEvent> = listOf(
        AgendaEvent("a1", "Real Madrid vs Barcelona", "ESPN Premium HD", "15:00", "Hoy"),
        AgendaEvent("a2", "Copa Libertadores - Final", "TyC Sports HD", "18:30", "Hoy"),
        AgendaEvent("a3", "Fórmula 1 - Gran Premio de Mónaco", "Fox Sports HD", "13:00", "Hoy"),
        AgendaEvent("a4", "NBA Finals - Game 7", "Win Sports +", "21:00", "Hoy"),
        AgendaEvent("a5", "Selección Colombia vs Argentina", "Caracol | Colombia", "20:00", "Mañana"),
        AgendaEvent("a6", "UFC 300 - Card Principal", "ESPN 2 HD", "22:00", "Mañana"),
        AgendaEvent("a7", "Champions League - Semifinal", "ESPN Premium HD", "15:00", "Pasado"),
        AgendaEvent("a8", "Clásico Sudamericano", "TyC Sports HD", "17:00", "Pasado"),
        AgendaEvent("a9", "Boxeo - Campeonato Mundial", "Win Sports + HD", "23:00", "Dom 02"),
        AgendaEvent("a10", "Tour de Francia - Etapa 10", "Eurosport", "08:00", "Dom 02")
    )

    // ============== MOVIES ==============
    val demoMovies: List<Movie> = listOf(
        Movie("m1", "Avengers: Endgame", "https://image.tmdb.org/t/p/w300/or06FN3Dka5tukK1e9sl16pB3iy.jpg", "2019", "", ""),
        Movie("m2", "Spider-Man: No Way Home", "https://image.tmdb.org/t/p/w300/1g0dhYtq4irTY1GPXvft6k4YLjm.jpg", "2021", "", ""),
        Movie("m3", "Top Gun: Maverick", "https://image.tmdb.org/t/p/w300/62HCnUTziyWcpDaBO2i1DX17ljH.jpg", "2022", "", ""),
        Movie("m4", "Black Panther", "https://image.tmdb.org/t/p/w300/uxzzxijgPIY7slzFvMotPv8wjKA.jpg", "2018", "", ""),
        Movie("m5", "The Batman", "https://image.tmdb.org/t/p/w300/74xTEgt7R36Fpooo50r9T25onhq.jpg", "2022", "", ""),
        Movie("m6", "Doctor Strange", "https://image.tmdb.org/t/p/w300/uceYpfooqxlupttBO3aa4GQvFfP.jpg", "2022", "", ""),
        Movie("m7", "Dune", "https://image.tmdb.org/t/p/w300/d5NXSklpcvkDkIHkAsQBpz1PVDI.jpg", "2021", "", ""),
        Movie("m8", "No Time to Die", "https://image.tmdb.org/t/p/w300/iUgygt3fscRoKWCV1d0C7FbM9TP.jpg", "2021", "", ""),
        Movie("m9", "Encanto", "https://image.tmdb.org/t/p/w300/4j0PNHkMr5ax3IA8tjtxcmPU3QT.jpg", "2021", "", ""),
        Movie("m10", "The Suicide Squad", "https://image.tmdb.org/t/p/w300/kb4s0ML0iVZlG6wAKbbs9NAm6X.jpg", "2021", "", ""),
        Movie("m11", "Eternals", "https://image.tmdb.org/t/p/w300/6AdXwFdNB4wV7xVBHNLlQMbJJxB.jpg", "2021", "", ""),
        Movie("m12", "Shang-Chi", "https://image.tmdb.org/t/p/w300/1BIoJGKbXjdFDAqUEiA2VHqkK1Z.jpg", "2021", "", "")
    )

    // ============== SERIES ==============
    val demoSeries: List<Series> = listOf(
        Series(
            "s1", 
            "Breaking Bad",
            "https://image.tmdb.org/t/p/w300/ggFHVNu6YYI5L9pCfOacjizRGt.jpg",
            "2008",
            listOf(
                Season(1, listOf(
                    Episode(1, "Pilot", ""),
                    Episode(2, "Cat's in the Bag", ""),
                    Episode(3, "...And the Bag's in the River", "")
                )),
                Season(2, listOf(
                    Episode(1, "Seven Thirty-Seven", ""),
                    Episode(2, "Grilled", "")
                ))
            )
        ),
        Series(
            "s2",
            "Stranger Things",
            "https://image.tmdb.org/t/p/w300/49WJfeN0moxb9IPfGn8AIqMGskD.jpg",
            "2016",
            listOf(
                Season(1, listOf(
                    Episode(1, "The Vanishing of Will Byers", ""),
                    Episode(2, "The Weirdo on Maple Street", "")
                )),
                Season(2, listOf(
                    Episode(1, "MadMax", ""),
                    Episode(2, "Trick or Treat, Freak", "")
                ))
            )
        ),
        Series(
            "s3",
            "The Crown",
            "https://image.tmdb.org/t/p/w300/1M876KPjulVwppEpldhdc8V4o68.jpg",
            "2016",
            listOf(
                Season(1, listOf(
                    Episode(1, "Wolferton Splash", ""),
                    Episode(2, "Hyde Park Corner", "")
                ))
            )
        ),
        Series(
            "s4",
            "Money Heist",
            "https://image.tmdb.org/t/p/w300/reEMJA1uzscCbkpeRJeTT2bjqUp.jpg",
            "2017",
            listOf(
                Season(1, listOf(
                    Episode(1, "Episode 1", ""),
                    Episode(2, "Episode 2", "")
                )),
                Season(2, listOf(
                    Episode(1, "Episode 1", ""),
                    Episode(2, "Episode 2", "")
                ))
            )
        ),
        Series(
            "s5",
            "The Mandalorian",
            "https://image.tmdb.org/t/p/w300/sWgBv7LV2reenciBe9DNcuseKFE.jpg",
            "2019",
            listOf(
                Season(1, listOf(
                    Episode(1, "Chapter 1: The Mandalorian", ""),
                    Episode(2, "Chapter 2", "")
                )),
                Season(2, listOf(
                    Episode(1, "Chapter 9", ""),
                    Episode(2, "Chapter 10", "")
                ))
            )
        ),
        Series(
            "s6",
            "Squid Game",
            "https://image.tmdb.org/t/p/w300/dDlEmu3EZ0Pgg93K2SVNLCjCSvE.jpg",
            "2021",
            listOf(
                Season(1, listOf(
                    Episode(1, "Red Light, Green Light", ""),
                    Episode(2, "Hell", "")
                ))
            )
        )
    )

    /**
     * These are getters rather than stored copies. Pointing one at another source would change
     * what its readers get, while the demo-prefixed list would stay available under its own name.
     */
    val channels: List<Channel>
        get() = demoChannels

    val movies: List<Movie>
        get() = demoMovies

    val series: List<Series>
        get() = demoSeries

    val agenda: List<AgendaEvent>
        get() = demoAgenda
}
