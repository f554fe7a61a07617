-- abr highscores, three stars
highscores = {
  stars = 3,
}
