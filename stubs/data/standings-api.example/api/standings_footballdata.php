{
 "success": true,
 "data": {
  "standings": [
   {
    "rank": 1,
    "team": {
     "name": "Barcelona",
     "logo": "http://img.example/teams/1.png"
    },
    "points": 40,
    "goalsDiff": 9,
    "all": {
     "played": 16,
     "win": 13,
     "draw": 1,
     "lose": 2,
     "goals": {
      "for": 29,
      "against": 11
     }
    }
   },
   {
    "rank": 2,
    "team": {
     "name": "Real Madrid",
     "logo": "http://img.example/teams/2.png"
    },
    "points": 37,
    "goalsDiff": 8,
    "all": {
     "played": 16,
     "win": 12,
     "draw": 1,
     "lose": 3,
     "goals": {
      "for": 28,
      "against": 12
     }
    }
   },
   {
    "rank": 3,
    "team": {
     "name": "Atlético",
     "logo": "http://img.example/teams/3.png"
    },
    "points": 33,
    "goalsDiff": 7,
    "all": {
     "played": 16,
     "win": 11,
     "draw": 0,
     "lose": 5,
     "goals": {
      "for": 27,
      "against": 13
     }
    }
   }
  ]
 }
}
