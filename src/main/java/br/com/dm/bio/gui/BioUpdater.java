package br.com.dm.bio.gui;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.swing.JOptionPane;

/*
 * Essa classe consulta o servidor de atualizações para ver se há alguma nova versão disponível;
 * caso haja, oferece executar o updater externo e encerra o programa.
 */
public class BioUpdater implements Runnable
{

    @Override
    public void run()
    {
        List<Version> versions = new ArrayList<Version>();
        // The running version is read from the label text, so the label must be filled before this
        // runs.
        Version minhaVersao = new Version(BioTetronicSanny.lbVersao.getText());

        Version versaoMaior = null;
        try
        {
            URL url = new URL("http://updates.example/updates/SannyAF");
            Scanner sc = new Scanner(url.openStream());

            while (sc.hasNextLine())
            {
                String linha = sc.nextLine();
                // Only directory entries of the listing carry a version.
                if (linha.contains("[DIR]"))
                {
                    // versão fica entre "update" e "@" na linha da listagem
                    versions.add(new Version(linha.substring(linha.lastIndexOf("update") + 6, linha.lastIndexOf("@"))));
                }
            }
            sc.close();
            // This return matters because Collections.max throws on an empty list.
            if (versions.isEmpty())
            {
                return;
            }
            versaoMaior = Collections.max(versions);
            // The user is prompted only when the server has a strictly higher version.
            if (minhaVersao.compareTo(versaoMaior) < 0)
            {
                // The flag is set even if the user declines.
                BioTetronicSanny.tematualizacao = true;
                int op = JOptionPane.showConfirmDialog(null, "O Programa Detectou uma Nova Atualização. " + "Versão: " + versaoMaior.get() + "\n" + "Deseja Atualizar Agora?", "UPDATE", JOptionPane.YES_NO_OPTION);
                if (op == JOptionPane.YES_OPTION)
                {
                    System.gc();
                    // programa e argumentos separados: a versão lida do servidor não passa pela linha de comando
                    Runtime.getRuntime().exec(new String[] { "C:\\BioSannyAF\\updater.exe", versaoMaior.get(), "SannyAF" });
                    // The process ends right after launching the updater, without waiting for it.
                    System.exit(0);
                }

            }

        }
        catch (IOException e)
        {
            // Network and read errors are only printed, and the program keeps running on the
            // current version.
            e.printStackTrace();
        }

    }

}
