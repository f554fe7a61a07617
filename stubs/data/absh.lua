-- abs highscores, three stars
highscores = {
  stars = 3,
}
