package info.qualetro.simplehud;

public class SimpleHUDDialog {
}
