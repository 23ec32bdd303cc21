package info.qualetro.simplehud;

public class SimpleHUD {
}
